/*
 * Builds an animation's playback data from either a protobuf MovieEntity or a JSON description,
 * reading the view box, frame rate and frame count, decoding images into bitmapCache and turning
 * sprite entries into SpriteItem objects. Each constructor fills the header fields first, then
 * loads images, then sprites. Images are looked up by key in bitmapCache; an image that could not
 * be decoded from any source is simply absent. finalize releases the sound pool and empties the
 * cache.
 */
package svga

import android.graphics.Bitmap
import android.media.SoundPool
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.opensource.svgaplayer.proto.MovieEntity
import svga.model.SpriteItem
import svga.model.TextItem
import svga.geometry.ViewBox
import org.json.JSONObject
import java.io.File

@NBSInstrumented
internal class SvgaMovieData {
    var enabled = true
    var soundPool: SoundPool? = null

    var movie: MovieEntity? = null
    protected var cacheDir: File
    var viewBox = ViewBox(0.0, 0.0, 0.0, 0.0)
    /**
     * Stays 15 when the entity has no params or the JSON has no movie object; when those are
     * present but fps is missing, it becomes 20 instead.
     */
    var fps = 15
    var frames = 0
    var sprites: List<SpriteItem> = listOf()
    var textItems: List<TextItem> = listOf()
    val bitmapCache = HashMap<String, Bitmap>()

    constructor(entity: MovieEntity, cacheDir: File) {
        this.movie = entity
        this.cacheDir = cacheDir
        entity.params?.let { params ->
            this.viewBox = ViewBox(0.0, 0.0, params.viewBoxWidth?.toDouble() ?: 0.0, params.viewBoxHeight?.toDouble() ?: 0.0)
            this.fps = params.fps ?: 20
            this.frames = params.frames ?: 0

        }
        // An exception while decoding images is only printed, so bitmapCache may be partly filled,
        // and sprites still load afterwards.
        try {
            this.loadImages(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.loadSprites(entity)
    }

    /**
     * The JSON path never sets movie, so it stays null for objects built this way.
     */
    constructor(json: JSONObject, cacheDir: File) {
        this.cacheDir = cacheDir
        json.optJSONObject("movie")?.let { movieObject ->
            movieObject.optJSONObject("viewBox")?.let { viewBoxObject ->
                this.viewBox = ViewBox( 0.0, 0.0, viewBoxObject.optDouble("width", 0.0), viewBoxObject.optDouble("height", 0.0))
            }
            this.fps = movieObject.optInt("fps", 20)
            this.frames = movieObject.optInt("frames", 0)
        }

        loadJsonImages(json)
        loadJsonSprites(json)
    }

    /**
     * Runs only when the garbage collector finalizes the object, so callers do not control when
     * the sound pool is released.
     */
    protected fun finalize() {
        soundPool?.release()
        soundPool = null
        bitmapCache.clear()
    }

    fun loadImages(entity: MovieEntity) {
        entity.images?.forEach { (imageKey, byteArrayItem) ->
            BitmapOptions.getOptions().inPreferredConfig = Bitmap.Config.RGB_565

            if (byteArrayItem.toByteArray().size < 4) {
                return@forEach
            }
            // The size check above guarantees these four indices exist; entries shorter than four
            // bytes are skipped.
            val imageByteArray = byteArrayItem.toByteArray().slice(0..3)
            // Data that starts with an ID3 tag is audio, not an image
            if (imageByteArray[0].toInt() == 73 && imageByteArray[1].toInt() == 68 && imageByteArray[2].toInt() == 51 && imageByteArray[3].toInt() == 3) {
                return@forEach
            }

            // Tries the entry's bytes as an encoded image first; a null result falls through to
            // treating the bytes as a UTF-8 file name.
            var bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(byteArrayItem.toByteArray(), 0, byteArrayItem.toByteArray().size, BitmapOptions.getOptions())

            if (bitmap != null) {
                bitmapCache[imageKey] = bitmap!!
                return@forEach // Continue to the next iteration
            }

            var byteArrayItemName = byteArrayItem.utf8()
            if (byteArrayItemName != null) {
                // The entry holds a file name relative to the cache directory
                val imageFilePath = cacheDir.absolutePath + "/" + byteArrayItemName
                if (File(imageFilePath).exists()) {
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imageFilePath, BitmapOptions.getOptions())
                }
                if (bitmap != null) {
                    bitmapCache[imageKey] = bitmap!!
                    return@forEach
                }

                // Fall back to "<imageKey>.png" in the cache directory
                var imageByteArrayName: String? = cacheDir.absolutePath + "/" + imageKey + ".png"
                // This is the third and last source; if it also fails, the key gets no bitmap.
                if (!File(imageByteArrayName).exists()){
                    imageByteArrayName = null
                }
                if (imageByteArrayName != null) {
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imageByteArrayName, BitmapOptions.getOptions())
                }

                if (bitmap != null) {
                    bitmapCache[imageKey] = bitmap!!
                }
            }

        }
    }

    fun loadJsonImages(json: JSONObject) {
        json.optJSONObject("images")?.let { imagesDict ->
            imagesDict.keys().forEach { imageKey ->

                BitmapOptions.getOptions().inPreferredConfig = Bitmap.Config.RGB_565

                // The JSON value for each key is a file name relative to cacheDir; for example,
                // key "a" with value "a1.png" reads cacheDir/a1.png, then falls back to
                // cacheDir/a.png.
                var imageByteArrayName: String? = cacheDir.absolutePath + "/" + imagesDict.get(imageKey)
                if (!File(imageByteArrayName).exists()){
                    imageByteArrayName = null
                }

                var bitmap : Bitmap? = null
                if (imageByteArrayName != null) {
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFile(cacheDir.absolutePath + "/" + imagesDict.get(imageKey), BitmapOptions.getOptions())
                }
                if (bitmap != null) {
                    bitmapCache[imageKey] = bitmap!!
                    return@forEach // Continue to the next iteration
                }
                var imageByteArrayName1: String? = cacheDir.absolutePath + "/" + imageKey + ".png"
                if (!File(imageByteArrayName1).exists()){
                    imageByteArrayName1 = null
                }
                // Fall back to "<imageKey>.png" in the cache directory
                if (imageByteArrayName1 != null) {
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imageByteArrayName1, BitmapOptions.getOptions())
                }
                if (bitmap != null) {
                    bitmapCache[imageKey] = bitmap!!
                }
            }
        }
    }

    fun loadSprites(entity: MovieEntity) {
        if (entity.sprites != null){
            // Each protobuf sprite becomes one SpriteItem in the same order; a missing list leaves
            // sprites empty.
            this.sprites = entity.sprites?.map{ SpriteItem(it) }!!;
        } else {
            this.sprites = emptyList()
        }
    }

    fun loadJsonSprites(json: JSONObject) {
        val toSpriteItems = mutableListOf<SpriteItem>()
        json.optJSONArray("sprites")?.let { spritesArray ->
            for (itemIndex in 0 until spritesArray.length()) {
                // Non-object array entries are skipped, so the result can be shorter than the JSON
                // array.
                spritesArray.optJSONObject(itemIndex)?.let { itemObject ->
                    toSpriteItems.add(SpriteItem(itemObject))
                }
            }
        }
        // Replaces sprites with a read-only copy of the collected list.
        this.sprites = toSpriteItems.toList()
    }
}
