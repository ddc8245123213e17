/*
 * Two fixed integer constants, exposed as static fields with no behavior.
 */
package app.ads.dialog;

public final class ResourceIds {

   public static final int face_recognition = 2131755013;
   public static final int keep = 2131755017;

}
