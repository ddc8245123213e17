// Stand-in for the video engine's render callbacks (the engine is a renderer and codec that
// this project does not have): the calls the player makes on its render thread.
package app.dramevio.ui.engine;

public interface RenderCallbacks {

    void create();

    void onSize(int width, int height);

    void onProgress(int ms);

    void destroy();
}
