/*
 * Checks that CoeffsParamsAction writes the select mode, the coefficients joined by commas, and
 * the checksum unless told to skip it, into the JSON object it is given.
 */
package app.ads.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CoeffsParamsActionTest {

    @Test
    public void joinsTheCoefficientsAndLeavesOutASkippedChecksum() throws Exception {
        JSONObject sent = new JSONObject();
        new CoeffsParamsAction(2, Arrays.asList(3, 10, 7), false, "sum").invoke(sent);
        assertEquals(2, sent.getInt("selectMode"));
        assertEquals("3,10,7", sent.getString("coeffs"));
        assertEquals("sum", sent.getString("checksum"));

        JSONObject skipped = new JSONObject();
        // An empty list joins to an empty string, and the true flag leaves the checksum key out.
        new CoeffsParamsAction(1, Arrays.asList(), true, "sum").invoke(skipped);
        assertEquals("", skipped.getString("coeffs"));
        assertFalse(skipped.has("checksum"));
    }
}
