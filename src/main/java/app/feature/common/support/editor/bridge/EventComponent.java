/*
 * Gives components a hook for named events whose default body ignores every event.
 */
package app.feature.common.support.editor.bridge;

import app.base.component.BaseComponent;

public abstract class EventComponent<T> extends BaseComponent<T> {
     public void onEvent(String eventName){};
}
