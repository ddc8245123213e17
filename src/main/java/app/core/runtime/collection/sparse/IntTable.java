package app.core.runtime.collection.sparse;

import android.util.SparseIntArray;

/** A map from int to int. */
public class IntTable extends SparseIntArray {
}
