package atg.taglib.dspjsp;

/**
 * A tag that is told before an enclosed tag flushes the output, so it can
 * write what it holds into its writer first.
 */
public interface BeforeFlushNotifyTag {
  public void flushNotify();
}
