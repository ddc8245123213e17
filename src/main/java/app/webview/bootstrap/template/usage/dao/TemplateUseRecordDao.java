/*
 * Room data access for the template_use_record table. Inserts replace rows that clash on the
 * primary key. The deletes clear all rows, the rows of one template id, or the rows whose ZIP_URL
 * contains a semicolon.
 */
package app.webview.bootstrap.template.usage.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.common.base.util.ConfigStrings;
import app.webview.bootstrap.template.usage.entity.TemplateUseRecord;

@Dao
public interface TemplateUseRecordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(TemplateUseRecord templateUseRecord);

    /**
     * Grouping by TEMPLATE_ID yields one row per template, newest CREATE_TIME first, and at most
     * max of them.
     */
    @Query("SELECT * FROM template_use_record GROUP BY TEMPLATE_ID ORDER BY CREATE_TIME DESC LIMIT :max ")
    public List<TemplateUseRecord> getRecent(int max);

    @Query("DELETE FROM template_use_record")
    void deleteAll();

    @Query("DELETE  FROM template_use_record where ZIP_URL LIKE '%;%'")
    void deleteBadZipUrls();

    @Query("DELETE  FROM template_use_record where TEMPLATE_ID=:templateId")
    void deleteByTemplateId(String templateId);

    final class DefaultImpls {
        // Calls getRecent, using 500 as the limit when bit 0 of the mask marks it as not given.
        public static List getRecentDefault(TemplateUseRecordDao dao, int max,
                int mask, Object marker) {
            // Any non-null marker throws before the query runs.
            if (marker != null) {
                throw new UnsupportedOperationException(ConfigStrings.decode(""));
            }
            // Bit 0 set means no limit was given: getRecentDefault(dao, 7, 1, null) queries with
            // limit 500, while mask 0 uses 7.
            return dao.getRecent((mask & 1) != 0 ? 500 : max);
        }
    }
}
