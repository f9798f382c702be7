<p>Hello from the included page.</p>
