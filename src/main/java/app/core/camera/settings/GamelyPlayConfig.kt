/*
 * Holds the settings for recommendation pop-ups and keeps a per-device record of what has been
 * shown, tried or rewarded. Settings come from the gamely_play.json asset. loadConfig reads it
 * when the object is first used and again through onConfigFileChanged, and applyConfig copies the
 * numbers into the public fields and rebuilds recommendItems. Display checks combine those fields
 * with counters, timestamps and a list of seen ids kept in the "gamely_play_sp" preferences. The
 * list builders return either one item matched to the user key or a run of up to seven configured
 * items.
 */
package app.core.camera.settings

import android.content.Context
import android.text.TextUtils
import com.filter.camera.common.pref.CommonSharedPrefs
import com.bramerel.edit.free.CameraApp
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Random
import org.json.JSONArray
import org.json.JSONObject
import app.config.FeatureConfig
import app.core.camera.module.analytics.AdError2
import app.core.camera.module.util.prefs.PrefsUtil
import lib.remote.camera.RemoteConfig
import lib.user.account.UserKeyProvider

/**
 * 推荐弹窗配置与展示记录。
 */
object GamelyPlayConfig {

    // Fields
    @JvmField
    var firstPageIntervalDate: Int = 3
    /**
     * getIntervalSeconds reads the interval fields as seconds, and they start at 3. applyConfig
     * overwrites one only when its section exists, and a missing "interval_date" key in that
     * section sets it to 0.
     */
    @JvmField
    var exitGrowOldIntervalDate: Int = 3
    @JvmField
    var exitGrowOldMaxCount: Int = 3
    /**
     * The max-count fields start at 3 and are clamped by getMaxCount, so a 0 from a missing
     * "max_count" key turns back into 3.
     */
    @JvmField
    var firstPageMaxCount: Int = 3
    @JvmField
    var exitCutoutMaxCount: Int = 3
    @JvmField
    var exitCutoutIntervalDate: Int = 3
    /**
     * Null until a parse runs. parseRecommendItems assigns a new list instead of mutating this
     * one.
     */
    @JvmField
    var recommendItems: ArrayList<RecommendItem>? = null
    /**
     * Set from "is_intercept_close_dialog", where a missing key counts as 1, so it stays true
     * unless the config gives 0.
     */
    @JvmField
    var interceptCloseDialog: Boolean = true

    init {
        // Runs on first access to the object, so the asset is parsed before any field is read. A
        // failed load leaves the defaults above.
        loadConfig()
    }

    /**
     * 添加推荐ID
     */
    fun addRecommendId(context: Context, newId: String?) {
        if (newId == null) {
            return
        }
        // A missing record is treated as an empty list, so the first id can still be stored.
        val existingIds = getRecommendIds(context) ?: ArrayList()

        if (existingIds.contains(newId)) {
            return
        }

        existingIds.add(newId)
        // joinToString separates with ", ", and splitIdString splits on the comma and trims. So
        // ["a","b"] is stored as "a, b" and read back as ["a","b"]. Only this string key is
        // written; the string set is only read as a fallback.
        CommonSharedPrefs.putString(
            "gamely_play_sp",
            context,
            "key_sp_gamely_play_recommend_id_string",
            existingIds.joinToString()
        )
    }

    /**
     * 是否可以展示退出推荐
     */
    fun canShowExit(
        context: Context,
        type: ExitType
    ): Boolean {
        // Every later check sits behind isTypeSupported, which returns false for every type, so
        // this method returns false.
        if (!isTypeSupported(type)) return false

        val maxCount = getMaxCount(type)
        // A count at or above the clamped maximum blocks the pop-up; with the default 3, the
        // fourth showing is refused.
        if (getShowCount(context, type) >= maxCount) return false

        // The interval is taken in seconds: a configured 3 means 3000 ms must pass since the last
        // recorded showing.
        val intervalMs = getIntervalSeconds(type) * 1000L
        // A type never shown reads 0, so elapsed is the full epoch time and the interval check
        // passes.
        val lastShow = getLastShowDate(context, type)
        val elapsed = System.currentTimeMillis() - lastShow
        if (elapsed < intervalMs) return false

        // Showing needs at least one user-matched or unseen item.
        val list = getUnshownRecommendList(context)
        return !list.isNullOrEmpty()
    }

    /**
     * 从指定位置起取最多7个推荐项
     */
    fun getRecommendSlice(startIndex: Int): List<RecommendItem>? {
        // Null means no config has been parsed yet. A startIndex at or past the end gives an empty
        // list instead.
        val items = recommendItems ?: return null
        val list = ArrayList<RecommendItem>()
        var count = 0
        // With 10 items, startIndex 5 returns items 5 to 9, and startIndex 2 returns items 2 to 8
        // (seven items).
        for (i in startIndex until items.size) {
            list.add(items[i])
            if (++count >= 7) break
        }
        return list
    }

    /**
     * 获取变老奖励次数
     */
    fun getGrowOldRewardCounts(): Int {
        return CommonSharedPrefs.getInt(
            "gamely_play_sp",
            CameraApp.getAppContext(),
            "key_sp_grow_old_reward_counts", 0
        )
    }

    /**
     * 获取推荐列表，全部展示过时从随机位置开始
     */
    fun getRecommendList(context: Context): List<RecommendItem>? {
        val items = recommendItems
        val mList = getRecommendIds(context) ?: ArrayList()
        // A user-matched item, when the feature flag and user key allow it, takes precedence over
        // the configured list and is returned alone.
        val picked = pickRecommendItem(mList)
        if (picked != null) return listOf(picked)

        if (items != null) {
            // The first item whose id is not yet recorded sets where the slice starts. The slice
            // then includes later items even if they are already seen.
            for (i in items.indices) {
                if (!mList.contains(items[i].id)) {
                    return getRecommendSlice(i)
                }
            }
        }
        // Reached when every item has been seen or there are none. An absent or empty list yields
        // null.
        if (items == null) return null
        val size: Int = items.size
        if (size < 1) return null
        // When every item has been seen, the list starts at a random index and wraps around. For
        // example, 10 items and index 8 give items 8, 9, 0, 1, 2, 3, 4.
        val randomIndex = Random().nextInt(size)
        return getWrappedRecommendItems(randomIndex)
    }

    /**
     * 是否拦截关闭弹窗
     */
    fun isInterceptCloseDialog(): Boolean {
        return interceptCloseDialog
    }

    /**
     * 从 gamely_play.json 加载配置
     */
    fun loadConfig() {
        CameraApp.getAppContext()
        var str: String? = null
        var `is`: InputStream? = null
        try {
            `is` = RemoteConfig.openAsset("gamely_play.json")
            // If RemoteConfig returns no stream, the current settings stay unchanged.
            if (`is` == null) return
            str = readStreamAsString(`is`)
            if (str == null) return
            val json = JSONObject(str)
            // Any read or parse error is swallowed, leaving the fields as they were before this
            // call.
            applyConfig(json)
        } catch (e: Exception) {
        } finally {
            try {
                `is`?.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * 获取最大展示次数
     */
    fun getMaxCount(type: ExitType): Int {
        val base: Int = when (type) {
            ExitType.TYPE_FIRST_PAGE -> this.firstPageMaxCount
            ExitType.TYPE_EXIT_CUTOUT -> this.exitCutoutMaxCount
            ExitType.TYPE_EXIT_GROW_OLD -> this.exitGrowOldMaxCount
            else -> 3
        }
        // Values outside 1 to 99 fall back to 3; both a 0 from a missing key and 150 become 3.
        return if (base < 1 || base > 99) 3 else base
    }

    /**
     * 获取展示间隔（秒）
     */
    fun getIntervalSeconds(type: ExitType): Int {
        val intervalSeconds: Int
        when (type) {
            ExitType.TYPE_FIRST_PAGE ->
                intervalSeconds = this.firstPageIntervalDate

            ExitType.TYPE_EXIT_CUTOUT ->
                intervalSeconds = this.exitCutoutIntervalDate

            ExitType.TYPE_EXIT_GROW_OLD ->
                intervalSeconds = this.exitGrowOldIntervalDate

            else -> intervalSeconds = 3
        }

        // Values outside 0 to 86400 become 3600. A 0 is kept, which means no waiting in
        // canShowExit.
        if (intervalSeconds < 0 || intervalSeconds > 86400) {
            return 3600
        }
        return intervalSeconds
    }

    /**
     * 设置变老奖励状态
     */
    fun setGrowOldRewarded(z: Boolean) {
        // Writes 1 or 0 to the key that getGrowOldRewardCounts reads, so hasGrowOldReward reflects
        // the last call here.
        CommonSharedPrefs.putInt(
            "gamely_play_sp",
            CameraApp.getAppContext(),
            "key_sp_grow_old_reward_counts", if (z) 1 else 0
        )
    }

    /**
     * 获取换脸奖励次数
     */
    fun getFaceFusionRewardCounts(): Int {
        return CommonSharedPrefs.getInt(
            "gamely_play_sp",
            CameraApp.getAppContext(),
            "key_sp_face_fusion_reward_counts", 0
        )
    }

    fun setUnusedFlag(z: Boolean) {}

    /**
     * 获取已展示次数
     */
    fun getShowCount(context: Context, type: ExitType): Int {
        val key: String
        // Each type maps to its own counter key, and any type without a branch shares the
        // first-page key. addShowCount uses the same mapping, so the two must change together.
        when (type) {
            ExitType.TYPE_FIRST_PAGE ->
                key = "key_sp_first_page_count_"

            ExitType.TYPE_EXIT_CUTOUT ->
                key = "key_sp_exit_cutout_count_"

            ExitType.TYPE_EXIT_GROW_OLD ->
                key = "key_sp_exit_grow_old_count_"

            else -> key = "key_sp_first_page_count_"
        }
        return PrefsUtil.get(context, key)
    }

    /**
     * 已展示次数加一
     */
    fun addShowCount(context: Context, type: ExitType) {
        val key: String
        when (type) {
            ExitType.TYPE_FIRST_PAGE ->
                key = "key_sp_first_page_count_"

            ExitType.TYPE_EXIT_CUTOUT ->
                key = "key_sp_exit_cutout_count_"

            ExitType.TYPE_EXIT_GROW_OLD ->
                key = "key_sp_exit_grow_old_count_"

            else -> key = "key_sp_first_page_count_"
        }
        // Increments the counter that canShowExit compares against getMaxCount.
        PrefsUtil.increase(context, key)
    }

    /**
     * 是否支持该类型，始终为 false
     */
    fun isTypeSupported(type: ExitType): Boolean {
        return false
    }

    /**
     * 试用次数加一
     */
    fun incrementTryCount(tag: String?) {
        val key = getTryCountKey(tag)
        // Read-then-write under the same key, starting from 0 for a tag never tried.
        val newCount = getTryCount(tag) + 1
        CommonSharedPrefs.putInt(
            "gamely_play_sp",
            CameraApp.getAppContext(),
            key,
            newCount
        )
    }

    /**
     * 获取试用次数的存储键
     */
    fun getTryCountKey(tag: String?): String {
        // Null and unrecognised tags share "key_sp_grow_old_try_counts", which differs from the
        // key used for the "grow_old" tag.
        if (tag != null) {
            when (tag) {
                "photo_age" -> {
                    return "key_sp_face_value_try_counts"
                }

                "face_fusion" -> {
                    return "key_sp_face_fusion_try_counts"
                }

                "cartoon_face" -> {
                    return "key_sp_cartoon_face_try_counts"
                }

                "younger" -> {
                    return "key_sp_change_young_try_counts"
                }

                "grow_old" -> {
                    return "key_sp_grow_old_server_try_counts"
                }

                "change_gender" -> {
                    return "key_sp_change_sex_try_counts"
                }
            }
        }
        return "key_sp_grow_old_try_counts"
    }

    /**
     * 获取试用次数
     */
    fun getTryCount(tag: String?): Int {
        val key = getTryCountKey(tag)
        return CommonSharedPrefs.getInt(
            "gamely_play_sp",
            CameraApp.getAppContext(), key,
            0
        )
    }

    /**
     * 记录最近展示时间
     */
    fun setLastShowDate(context: Context, type: ExitType) {
        val key: String
        when (type) {
            ExitType.TYPE_FIRST_PAGE ->
                key = "key_sp_first_page_last_date"

            ExitType.TYPE_EXIT_CUTOUT ->
                key = "key_sp_exit_cutout_last_date"

            ExitType.TYPE_EXIT_GROW_OLD ->
                key = "key_sp_exit_grow_old_last_date"

            else -> key = "key_sp_first_page_last_date"
        }
        // Stores wall-clock milliseconds, which canShowExit subtracts from the current time.
        CommonSharedPrefs.putLong("gamely_play_sp", context, key, System.currentTimeMillis())
    }

    /**
     * 设置换脸奖励次数
     */
    fun setFaceFusionRewardCounts(counts: Int) {
        CommonSharedPrefs.putInt(
            "gamely_play_sp",
            CameraApp.getAppContext(),
            "key_sp_face_fusion_reward_counts",
            counts
        )
    }

    /**
     * 是否已有变老奖励
     */
    fun hasGrowOldReward(): Boolean {
        return getGrowOldRewardCounts() > 0
    }

    /**
     * 获取未展示过的推荐列表
     */
    fun getUnshownRecommendList(context: Context): List<RecommendItem>? {
        val items = recommendItems
        // Same selection as getRecommendList but without the random fallback, so this returns null
        // once every item id is recorded. canShowExit depends on that null.
        val mList = getRecommendIds(context) ?: ArrayList()
        val picked = pickRecommendItem(mList)
        if (picked != null) return listOf(picked)
        if (items != null) {
            for (i in items.indices) {
                if (!mList.contains(items[i].id)) {
                    return getRecommendSlice(i)
                }
            }
        }
        return null
    }

    /**
     * 按用户键选取推荐项并上报
     */
    fun pickRecommendItem(recommendIds: ArrayList<String>?): RecommendItem? {
        // The user-matched path is off unless FeatureConfig.isOptionAlt2() is true.
        if (!FeatureConfig.isOptionAlt2()) {
            return null
        }

        val userKey = getUserKey()
        if (userKey.isNullOrEmpty()) {
            return null
        }

        // A user key already among the seen ids is not offered again. This method does not record
        // the key itself.
        if (recommendIds != null && recommendIds.contains(userKey)) {
            return null
        }

        val item = findRecommendItem(userKey)
        val result =
            if (item != null) "impress" else "request"
        // Reports "impress" on a match and "request" otherwise, passing the key as the item id
        // only on a match. The item count is sent as a string, which reads "null" when no items
        // are loaded.
        AdError2.logEvent(
            "scene_restore",
            null,
            null,
            null,
            if (item != null) userKey else null,
            null,
            null, null,
            null,
            result,
            null, null,
            userKey,
            (recommendItems?.size).toString(), null
        )

        return item
    }

    /**
     * 按逗号拆分ID字符串
     */
    fun splitIdString(idStr: String?): ArrayList<String> {
        var idStr = idStr
        if (TextUtils.isEmpty(idStr)) {
            return ArrayList()
        }
        try {
            val list = ArrayList<String>()
            // Empty pieces are dropped and kept pieces are trimmed, so "a, b,,c" gives
            // ["a","b","c"].
            if (idStr!!.contains(",")) {
                val parts = idStr.split(",").toTypedArray()
                for (part in parts) {
                    if (TextUtils.isEmpty(part)) continue
                    list.add(part.trim())
                }
            } else {
                // A single id with no comma is kept untrimmed.
                list.add(idStr!!)
            }
            return list
        } catch (e: NumberFormatException) {
            return ArrayList()
        }
    }

    /**
     * 读取推荐ID集合
     */
    fun getRecommendIdSet(context: Context): Set<String>? {
        return CommonSharedPrefs.getStringSet(
            "gamely_play_sp",
            context,
            "key_sp_gamely_play_recommend_id"
        )
    }

    /**
     * 获取用户键
     */
    fun getUserKey(): String? {
        return UserKeyProvider.getUserKey()
    }

    /**
     * 读取流为字符串
     */
    @Throws(IOException::class)
    fun readStreamAsString(`is`: InputStream): String {
        val sb = StringBuilder()
        val br = BufferedReader(InputStreamReader(`is`))
        // Reads lines while the reader reports ready and appends them with no separator between
        // them.
        while (br.ready()) {
            sb.append(br.readLine())
        }
        return sb.toString()
    }

    /**
     * 解析推荐项列表
     */
    fun parseRecommendItems(arrData: JSONArray?): List<RecommendItem> {
        // The list is replaced before the input is checked, so a null or empty array clears items
        // from an earlier load.
        recommendItems = ArrayList<RecommendItem>()
        if (arrData == null) {
            return recommendItems ?: emptyList()
        }

        try {
            val num = arrData.length()
            if (num <= 0) {
                return recommendItems ?: emptyList()
            }

            for (i in 0 until num) {
                val dataItem = arrData.getJSONObject(i)
                // Missing keys become empty strings. The id is what getRecommendIds and
                // findRecommendItem match against.
                val id = dataItem.optString("id", "") ?: ""
                val deepLink = dataItem.optString("deepLink", "") ?: ""
                val title = dataItem.optString("title", "") ?: ""
                val percent = dataItem.optString("percent", "") ?: ""
                val imgUrl = dataItem.optString("imgUrl", "") ?: ""
                val buttonContent = dataItem.optString("buttonContent", "") ?: ""
                val recommendItem =
                    RecommendItem(id, deepLink, title, imgUrl, percent, buttonContent)
                recommendItems?.add(recommendItem)
            }
        } catch (e: Exception) {
            // On a malformed entry the caller gets an empty list, while recommendItems keeps the
            // entries parsed before it.
            return emptyList()
        }
        return recommendItems ?: emptyList()
    }

    /**
     * 应用配置
     */
    fun applyConfig(json: JSONObject?) {
        if (json == null) return

        val jsonData = json.optJSONArray("data")
        val jsonHomePage = json.optJSONObject("home_page")
        val jsonExitCutout = json.optJSONObject("exit_cutout")
        val jsonExitGrowOld = json.optJSONObject("exit_grow_old")
        val jsonExitApp = json.optJSONObject("exit_app")
        this.interceptCloseDialog = json.optInt("is_intercept_close_dialog", 1) != 0

        // An absent section leaves its fields unchanged. A present section with a missing key sets
        // that field to 0, which getMaxCount and getIntervalSeconds then handle.
        if (jsonHomePage != null) {
            jsonHomePage.optInt("enable")
            this.firstPageIntervalDate = jsonHomePage.optInt("interval_date")
            this.firstPageMaxCount = jsonHomePage.optInt("max_count")
        }
        if (jsonExitCutout != null) {
            jsonExitCutout.optInt("enable")
            this.exitCutoutIntervalDate = jsonExitCutout.optInt("interval_date")
            this.exitCutoutMaxCount = jsonExitCutout.optInt("max_count")
        }
        if (jsonExitGrowOld != null) {
            jsonExitGrowOld.optInt("enable")
            this.exitGrowOldIntervalDate = jsonExitGrowOld.optInt("interval_date")
            this.exitGrowOldMaxCount = jsonExitGrowOld.optInt("max_count")
        }
        if (jsonExitApp != null) {
            jsonExitApp.optInt("enable")
        }

        // Items are parsed last, so a failure here does not undo the numeric settings above.
        parseRecommendItems(jsonData)
    }

    /**
     * 获取最近展示时间
     */
    fun getLastShowDate(context: Context, type: ExitType): Long {
        val key: String
        when (type) {
            ExitType.TYPE_FIRST_PAGE ->
                key = "key_sp_first_page_last_date"

            ExitType.TYPE_EXIT_CUTOUT ->
                key = "key_sp_exit_cutout_last_date"

            ExitType.TYPE_EXIT_GROW_OLD ->
                key = "key_sp_exit_grow_old_last_date"

            else -> key = "key_sp_first_page_last_date"
        }
        return CommonSharedPrefs.getLong("gamely_play_sp", context, key, 0L)
    }

    /**
     * 获取已记录的推荐ID
     */
    fun getRecommendIds(context: Context): ArrayList<String>? {
        val idsString =
            CommonSharedPrefs.getString(
                "gamely_play_sp",
                context,
                "key_sp_gamely_play_recommend_id_string", ""
            )
        // Falls back to the string-set key only when the comma string is empty. Once
        // addRecommendId writes the string, the set is no longer read.
        if (TextUtils.isEmpty(idsString)) {
            val set = getRecommendIdSet(context)
            val list = ArrayList<String>()
            if (set != null) {
                for (id in set) {
                    list.add(id)
                }
            }
            return list
        }
        return splitIdString(idsString)
    }

    /**
     * 从指定位置循环取最多7个推荐项
     */
    fun getWrappedRecommendItems(block: Int): List<RecommendItem>? {
        if (recommendItems == null) return null
        // An out-of-range block gives null, not an empty list.
        if (block < 0 || block >= recommendItems!!.size) return null

        val result = ArrayList<RecommendItem>()
        var count = 0

        for (i in block until recommendItems!!.size) {
            result.add(recommendItems!![i])
            count++
            if (count >= 7) return result
        }

        // The wrap-around takes items from index 0 up to block, still stopping at seven in total.
        // For example, 5 items and block 3 give items 3, 4, 0, 1, 2.
        if (block > 0) {
            for (i in 0 until block) {
                result.add(recommendItems!![i])
                count++
                if (count >= 7) return result
            }
        }
        return result
    }

    /**
     * 按ID查找推荐项
     */
    fun findRecommendItem(id: String?): RecommendItem? {
        if (id == null || id.isEmpty()) return null
        val items = recommendItems ?: return null
        // If the config repeats an id, the earliest entry is returned.
        return items.firstOrNull { it.id == id }
    }

    /**
     * 配置文件更新后重新加载
     */
    fun onConfigFileChanged(fileName: String) {
        // Any file name containing "gamely_play.json" triggers a full reload, replacing the fields
        // and the item list.
        if (!TextUtils.isEmpty(fileName) && fileName.contains("gamely_play.json")) {
            loadConfig()
        }
    }
}
