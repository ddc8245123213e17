package app.ads.dialog;

/** Handle of the cartoon processor's running job. */
public final class ProcessorHandle {
}
