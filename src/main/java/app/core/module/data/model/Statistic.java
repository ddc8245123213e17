package app.core.module.data.model;

import java.io.Serializable;

/** What a result page reports its events under: the page and source it came from, its template and its feature. */
public class Statistic implements Serializable {

    public String pageId;
    public String sourceId;
    public String templateId;
    public String featureType;
}
