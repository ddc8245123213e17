/*
 * Process-wide singleton that keeps the active CartoonProcessor and a ProcessorHandle in static
 * fields, and forwards startup and readiness checks to CartoonEngine. Because the fields are
 * static, setProcessor affects every caller.
 */
package app.ads.dialog;

public final class CartoonManager {

   public static final CartoonManager INSTANCE = new CartoonManager();

   public static ProcessorHandle handle;

   public static CartoonProcessor processor;

   public final void start() {
      CartoonEngine.INSTANCE.init();
   }

   public final CartoonProcessor getProcessor() {
      return processor;
   }

   public final void setProcessor(CartoonProcessor cartoonProcessor) {
      processor = cartoonProcessor;
   }

   public final boolean isEngineReady() {
      return CartoonEngine.INSTANCE.isReady();
   }

   public final ProcessorHandle getHandle() {
      return handle;
   }

}
