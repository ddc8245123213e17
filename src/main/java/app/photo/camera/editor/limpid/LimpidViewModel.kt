/*
 * Runs a photo-enhancement flow: it uploads an image to a remote service, polls for the result
 * URL, caches the downloaded result as a JPEG and then copies it into the system gallery.
 * uploadFile and getChangeResult launch in viewModelScope and publish through LiveData. The caller
 * is expected to pass the upload id into getChangeResult, then the URL into
 * saveLimpidImageToCache, before calling saveLimpidImageToSystemGallery. The three path properties
 * are the shared state between these steps: the save methods write them and the gallery copy reads
 * them.
 */
package app.photo.camera.editor.limpid

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.dialog.ChangeFaceApi
import app.core.faceapp.net.request.FaceApiException
import app.photo.camera.editor.stats.StatLogger
import app.photo.camera.editor.utils.EventBus
import app.photo.camera.editor.utils.FileUtils
import app.photo.camera.image.bitmap.saveBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import common.base.faceapp.AppHost
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.common.config.BuildConfig

class LimpidViewModel : ViewModel() {

    companion object {
        /**
         * Gates every log line and stack trace in this class, so release builds stay silent on
         * failures.
         */
        val debugEnabled = BuildConfig.DEBUG
    }

    /**
     * Holds the upload id and a status code. The code is 0 with a non-null id on success, and a
     * nonzero error code with a null id on failure.
     */
    private val _uploadResult: MutableLiveData<Pair<String?, Int>> = MutableLiveData()
    val uploadResult: LiveData<Pair<String?, Int>> = _uploadResult

    private val _resultUrl: MutableLiveData<String?> = MutableLiveData()
    val resultUrl: LiveData<String?> = _resultUrl
    var originalPath = ""//记录原图路径
        private set
    var cachedOriginalPath = ""//原图在缓存目录中的副本路径
        private set
    var savedPath = ""//保存的生成图路径
        private set

    /**
     * The same level goes to both the upload and the result query, so the two requests always
     * agree on it.
     */
    private fun level() = 2

    /**
     * Only FaceApiException is turned into a failure pair. Any other exception escapes to the
     * coroutine launched by uploadFile.
     */
    private suspend fun realUploadFile(filePath: String): Pair<String?, Int> {
        return withContext(Dispatchers.IO) {
            try {
                val uploadFileId =
                    ChangeFaceApi.INSTANCE.requestImgRepair(level(), filePath, null, true)
                StatLogger.logEvent("fun_request", "remote_review", "ok")

                return@withContext Pair(uploadFileId, 0)
            } catch (e: FaceApiException) {
                val errorMessage = e.errorMessage
                var errorCode = e.code
                if (debugEnabled) Log.d("PhotoLimpid", "dataException = $errorMessage-$errorCode")

                // A failure reported with code 0 would look like success to observers, so it is
                // mapped to -1.
                if (errorCode == 0) errorCode = -1
                StatLogger.logEvent("fun_request", "remote_review", errorCode.toString())
                return@withContext Pair(null, errorCode)
            }
        }
    }

    /**
     * Returns the first result image URL, or null on a 409/410 error or timeout. Traced: it waits
     * 2500 ms, then the gaps are 2000, 1500, then 1000 ms each. Requests fall at 2500, 4500 and
     * 6000 ms, then every second from 7000 to 29000 ms, which is 26 requests. The loop ends after
     * the wait that brings the total to 30000.
     */
    private suspend fun realGetChangeResult(uploadFileId: String): String? {
        return withContext(Dispatchers.IO) {
            val totalDelayTime: Long = 30000
            val minDelayTime: Long = 1000
            val deltaDelayTime: Long = 500
            var delayTime: Long = 2500
            var totalRequestTime: Long = 0

            delay(delayTime) //first time, wait for server
            totalRequestTime += delayTime

            while (totalRequestTime < totalDelayTime) {

                if (debugEnabled) Log.d(
                    "PhotoLimpid",
                    "realGetChangeResult: 发起请求 delayTime = $delayTime totalRequestTime = $totalRequestTime"
                )
                try {
                    val changeFaceEntity = ChangeFaceApi.INSTANCE.requestRecordResult(uploadFileId, level())
                    // Only the first entry of a non-empty result list is used.
                    if (changeFaceEntity.result.isNotEmpty()) {//获取到结果
                        if (debugEnabled) Log.d(
                            "PhotoLimpid",
                            "realGetChangeResult: 结束轮询 queryResult = $changeFaceEntity delayTime = $delayTime totalRequestTime = $totalRequestTime"
                        )

                        StatLogger.logEvent("fun_request", "remote_generate", "ok")
                        return@withContext changeFaceEntity.result[0].imageUrl
                    }
                } catch (e: FaceApiException) {
                    val errorMessage = e.errorMessage
                    var errorCode = e.code
                    if (debugEnabled) Log.d(
                        "PhotoLimpid",
                        "dataException = $errorMessage-$errorCode"
                    )

                    if (errorCode == 0) errorCode = -1
                    // Only 409 and 410 end polling early. Any other error, or an empty result list,
                    // keeps polling until time runs out.
                    if (errorCode == 409 || errorCode == 410) { //停止轮询
                        StatLogger.logEvent("fun_request", "remote_generate", errorCode.toString())
                        if (debugEnabled) Log.d(
                            "PhotoLimpid",
                            "realGetChangeResult: 结束轮询 return@withContext null errorCode =${errorCode}"
                        )
                        return@withContext null
                    }
                }

                // Each round shortens the gap by 500 ms, but never below the 1000 ms floor.
                delayTime -= deltaDelayTime
                if (delayTime < minDelayTime) delayTime = minDelayTime
                totalRequestTime += delayTime
                delay(delayTime)
            }
            if (debugEnabled) Log.d("PhotoLimpid", "realGetChangeResult: 结束轮询 return@withContext null delayTime = $delayTime totalRequestTime = $totalRequestTime")
            return@withContext null
        }
    }
    //保存原图到缓存目录
    fun saveOriginalImageToCache(imagePath: String) {
        // originalPath is set right away, but cachedOriginalPath only changes after the copy finishes in the
        // background. It keeps its previous value if the copy fails.
        originalPath = imagePath
        // Because this runs in viewModelScope, the copy is cancelled if the ViewModel is cleared
        // before it finishes.
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                try{
                    val outputImageFilePath = FileUtils.createOutputPath(AppHost.getContext(), ".jpg")
                    // This reads the originalPath property when the copy runs, not the imagePath
                    // argument. A quick second call can therefore change which file gets copied.
                    if (FileUtils.copyFile(AppHost.getContext(), originalPath, outputImageFilePath)) {
                        cachedOriginalPath = outputImageFilePath
                    }
                }catch (e: Exception){
                    if (debugEnabled) e.printStackTrace()
                }
            }
        }
    }
    //保存生成图到缓存目录
    suspend fun saveLimpidImageToCache(path: String): Boolean {
        return withContext(Dispatchers.IO){
            try{
                // Glide's get() blocks until the image loads, so it must stay on the IO
                // dispatcher. SIZE_ORIGINAL keeps the full source resolution.
                val saveBitmap =
                    Glide.with(AppHost.getContext()).asBitmap().load(path)
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
                if(saveBitmap!=null){
                    val outputImageFilePath = FileUtils.createOutputPath(AppHost.getContext(), ".jpg")
                    // The image is written at quality 100 to a new cache path on every call, so
                    // earlier results are not overwritten.
                    saveBitmap(AppHost.getContext(), saveBitmap, outputImageFilePath, 100)
                    // savedPath changes only after a successful save, and any exception returns
                    // false.
                    savedPath = outputImageFilePath
                }
                // A null bitmap yields false without touching savedPath.
                return@withContext saveBitmap!=null
            }catch (e: Exception){
                return@withContext false
            }
        }
    }

    /**
     * Publishes the URL on the main dispatcher. Observers get null for a timeout, a 409/410 error
     * or an exception-free empty result, and cannot tell these apart.
     */
    fun getChangeResult(uploadFileId: String) {
        viewModelScope.launch {
            _resultUrl.value = realGetChangeResult(uploadFileId)
        }
    }

    /**
     * Each call emits exactly one pair unless a non-FaceApiException aborts the coroutine.
     */
    fun uploadFile(filePath: String) {
        viewModelScope.launch {
            _uploadResult.value = realUploadFile(filePath)
        }
    }
    //将生成图保存到系统相册
    suspend fun saveLimpidImageToSystemGallery(){
        withContext(Dispatchers.IO){
            try{
                val path = FileUtils.createGalleryOutputPath(AppHost.getContext(), ".jpg")
                if (debugEnabled) Log.d("PhotoLimpid", "saveLimpidImageToSystemGallery outputImageFilePath:$path")
                // This copies whatever savedPath holds, so saveLimpidImageToCache must have
                // succeeded first. If the copy fails, no scan broadcast or event is sent.
                if (FileUtils.copyFile(AppHost.getContext(), savedPath, path)) {
                    //通知系统图库更新
                    AppHost.getContext().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path))))
                    // Sends event id 4 with the original path first and the gallery path second,
                    // for EventBus subscribers.
                    EventBus.post(EventBus.Event(4, arrayOf(originalPath,path)))
                }
            }catch (e: Exception){
                if (debugEnabled) e.printStackTrace()
            }
        }
    }


}
