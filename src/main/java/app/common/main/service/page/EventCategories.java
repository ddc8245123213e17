package app.common.main.service.page;

import java.io.Serializable;

/** The stats categories an edit request carries; the callers set none. */
public final class EventCategories implements Serializable {
}
