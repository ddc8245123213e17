// Stand-in for androidx.viewbinding:viewbinding (not served by Maven Central): the one interface that
// the generated-style binding classes of this project implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
