package app.common.main.service.page;

import java.io.Serializable;

/** How an edit is saved; the callers use the defaults. */
public final class SaveOptions implements Serializable {
}
