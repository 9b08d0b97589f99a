/*
 * Stateless helpers that build strings by appending values in order to a StringBuilder or with
 * `+`, plus thin wrappers for logging, LiveData posting, channel cancellation, JSON lexer indexing
 * and a reflective RecyclerView call. No state is shared between calls. Helpers that take a
 * caller's StringBuilder append to it and leave it changed, so the returned string also holds
 * whatever the builder contained before.
 */
package app.text

import android.graphics.Canvas
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.login.callback.SingleEventLiveData
import app.core.module.account.login.state.VerifyState
import app.login3.SessionLogTask
import app.util2.ResourceUtils
import app.util2.ThreadHelper
import com.alibaba.fastjson.parser.JSONLexerBase
import com.alibaba.fastjson.parser.JSONScanner
import com.tencent.smtt.utils.TbsLog
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import okhttp3.Call
import java.io.File
import java.util.LinkedHashMap

object StringUtils {

/**
 * Null arguments append as "null", and the File appends its toString(), which is its path, so
 * ("dir:", File("a/b")) gives "dir:a/b".
 */
inline fun concatFileStr (c: String?, b: java.io.File?) : String = StringBuilder().append(c).append(b).toString()

/**
 * Appends to the passed builder, so any earlier content appears at the front of the result.
 */
@JvmStatic inline fun appendTwo(sb : StringBuilder, x: String?, y:String?): String = sb.append(x).append(y).toString()
@JvmStatic inline fun appendThree(sb : StringBuilder, x: String?, y:String?, z:String?): String = sb.append(x).append(y).append(z).toString()

inline fun requestUrl(x : Call) = x.request().url.toString()
inline fun newStringBuffer(x : String?) = StringBuffer().append(x)

inline fun newBuilderFromChar(x : Char) = StringBuilder().append(x)
inline fun newBuilderWithCapacity(capacity: Int, x : String?) = StringBuilder(capacity).append(x)
@JvmStatic inline fun newBuilder(x : String?) = StringBuilder().append(x)

/**
 * getOrThrow rethrows a failed Result; only on success is a fresh IntRef (element 0) returned.
 */
inline fun newIntRef(x : Result<Any?>) : Ref.IntRef { x.getOrThrow(); return Ref.IntRef() }
/**
 * The signed element is reinterpreted as unsigned before the call, so byte -1 reaches f as 255.
 */
inline fun invokeByteAt(x: ByteArray, index : Int, f : Function1<UByte, *>) : Any? = f(x[index].toUByte())
inline fun invokeUShortAt(x: ShortArray, index : Int, f : Function1<UShort, *>) : Any? = f(x[index].toUShort())
inline fun invokeUIntAt(x: IntArray, index : Int, f : Function1<UInt, *>) : Any? = f(x[index].toUInt())
inline fun invokeULongAt(x: LongArray, index : Int, f : Function1<ULong, *>) : Any? = f(x[index].toULong())
/**
 * checkNotNullParameter throws NullPointerException naming tag if x is null, or caller1 if caller
 * is null, so the `!!` below is not reached with null.
 */
inline fun lengthChecked(x: CharSequence?, tag : String?, noinline caller : Function1<*, *>?, caller1 : String?) : Int {
    Intrinsics.checkNotNullParameter(x, tag)
    Intrinsics.checkNotNullParameter(caller, caller1)
    return x!!.length
}
inline fun iterateChecked(x: Iterable<*>?, tag : String?, noinline caller : Function1<*, *>?, caller1 : String?) : Iterator<*> {
    Intrinsics.checkNotNullParameter(x, tag)
    Intrinsics.checkNotNullParameter(caller, caller1)
    return x!!.iterator()
}
inline fun iterateSequenceChecked(x: Sequence<*>?, tag : String?, noinline caller : Function1<*, *>?, caller1 : String?) : Iterator<*> {
    Intrinsics.checkNotNullParameter(x, tag)
    Intrinsics.checkNotNullParameter(caller, caller1)
    return x!!.iterator()
}
/**
 * Like newIntRef, but on success returns an ObjectRef whose element starts as null.
 */
inline fun newObjectRef(x: Result<Any?>): Ref.ObjectRef<Any?> {
    x.getOrThrow()
    return Ref.ObjectRef()
}
inline fun invokeCharAt(x: CharSequence, index: Int, a : Function1<Char, *>) : Any? {
    return a(x.get(index))
}

/**
 * put replaces any list already stored under key, so the result is always a new, empty list now
 * owned by the map.
 */
fun newListArrayDeque(x: LinkedHashMap<Any?, ArrayList<Any?>>, key : Any?) : ArrayList<Any?> {
    val mutableList = ArrayList<Any?>()
    x.put(key, mutableList)
    return mutableList
}

fun newArrayListMap(x: MutableMap<Any?, ArrayList<Any?>>, key : Any?) : ArrayList<Any?> {
    val mutableList = ArrayList<Any?>()
    x.put(key, mutableList)
    return mutableList
}
/**
 * Pops the canvas save stack back to count, which should be a value returned by an earlier
 * canvas.save().
 */
fun restoreCanvasCount(a: Int, canvas: Canvas, count : Int, b : Int) {
    canvas.restoreToCount(count)
}

/**
 * Returns the builder rather than a String so the caller can keep appending; ("a", 5, "b") holds
 * "a5b".
 */
inline fun concatStrIntStr(x: String?, y : Int, z : String?) = StringBuilder().append(x).append(y).append(z)
inline fun concatStrIntStrIntStr(a: String?, b : Int, c: String?, d : Int, e : String?) = StringBuilder().append(a).append(b).append(c).append(d).append(e)
@JvmStatic inline fun concatStrLongStr(a: String?, b : Long, c: String?) = StringBuilder().append(a).append(b).append(c)

/**
 * toUInt keeps the bit pattern, so -1 becomes 4294967295u and adding it wraps to the same result
 * as subtracting 1.
 */
inline fun UInt.addUInt(x : Int) = plus(x.toUInt())

@JvmStatic fun newBuilderOfTwo(a: String?, b: String?): StringBuilder = StringBuilder().append(a).append(b)

fun newBuilderOfThree(a: String?, b: String?, c: String?): StringBuilder = StringBuilder().append(a).append(b).append(c)

fun newBuilderOfFive(a: String?, b: String?, c: String?, d: String?, e: String?): StringBuilder =
    StringBuilder().append(a).append(b).append(c).append(d).append(e)

/**
 * The message is written to state, but value is what gets posted; observers see the new message
 * only when both refer to the same object.
 */
fun postVerifyState(resId: Int, state: VerifyState, liveData: SingleEventLiveData<VerifyState>, value: VerifyState) {
    state.responseMsg = ResourceUtils.getString2(resId)
    liveData.postValue(value)
}

fun cancelWithCause(start: Int, channel: ReceiveChannel<*>, cause: Throwable?, end: Int) {
    // A null cause cancels without one, an existing CancellationException is passed through, and
    // any other throwable is wrapped as the cause of a new one.
    channel.cancel(cause?.let { it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed", it) })
}

fun postEvent(time: Long, message: String) {
    // The log entry is not written here; it is handed to ThreadHelper.runOnLoop as a
    // SessionLogTask.
    ThreadHelper.runOnLoop(SessionLogTask(time, message))
}

fun logException(e: Exception, builder: StringBuilder) {
    // toString() gives the exception class name plus its message, appended after the builder's
    // existing prefix.
    builder.append(e.toString())
    Log.e("OneLogin", builder.toString())
}

/**
 * The index is the sum of the three ints, so (10, 2, 1) reads lexer position 13.
 */
fun lexerCharAt(a: Int, b: Int, c: Int, lexer: JSONLexerBase): Char = lexer.charAt(a + b + c)

fun logAndPrintException(e: Exception, builder: StringBuilder) {
    builder.append(e.toString())
    Log.e("OneLogin", builder.toString())
    // Same as logException, then also prints the full stack trace.
    e.printStackTrace()
}

fun scannerCharAt(a: Int, b: Int, c: Int, scanner: JSONScanner): Char = scanner.charAt(a + b + c)

@JvmStatic fun appendLengthMod(text: String, divisor: Int, builder: StringBuilder) {
    // Appends the remainder, not the length: ("hello", 3) appends 2; a divisor of 0 throws
    // ArithmeticException.
    builder.append(text.length % divisor)
}

fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
    // exceptionLabel() is package-private in RecyclerView
    val method = RecyclerView::class.java.getDeclaredMethod("exceptionLabel")
    // Reflection runs on every call; getDeclaredMethod throws NoSuchMethodException if the method
    // is absent.
    method.isAccessible = true
    builder.append(method.invoke(view))
    return builder.toString()
}

@JvmStatic fun appendStrCharStr(builder: StringBuilder, a: String?, c: Char, b: String?) {
    builder.append(a)
    builder.append(c)
    builder.append(b)
}

fun appendClassName(cls: Class<*>, builder: StringBuilder): String {
    builder.append(cls.name)
    return builder.toString()
}

@JvmStatic fun appendThreeParts(builder: StringBuilder, a: String?, b: String?, c: String?) {
    builder.append(a)
    builder.append(b)
    builder.append(c)
}

/**
 * A null a becomes "null", so (null, 5) gives "null5".
 */
@JvmStatic fun concatStrInt(a: String?, b: Int): String = a + b

fun joinStrIntStr(a: String?, b: Int, c: String?): String = a + b + c

@JvmStatic fun appendFourStrings(builder: StringBuilder, a: String?, b: String?, c: String?, d: String?) {
    builder.append(a)
    builder.append(b)
    builder.append(c)
    builder.append(d)
}

fun joinStrIntStrInt(a: String?, b: Int, c: String?, d: Int): String = a + b + c + d

fun logStackTrace(e: Throwable?, builder: StringBuilder, tag: String?) {
    // Log.getStackTraceString returns an empty string for null, so only the builder's prefix is
    // logged then.
    builder.append(Log.getStackTraceString(e))
    TbsLog.i(tag, builder.toString())
}

fun joinStrLong(a: String?, b: Long): String = a + b

fun joinStrLongStr(a: String?, b: Long, c: String?): String = a + b + c

fun joinStrUri(a: String?, uri: Uri?): String = a + uri

fun joinStrFragmentStr(a: String?, fragment: Fragment?, b: String?): String = a + fragment + b

/**
 * Shifts by origin, scales, then offsets: (5, 1, 2, 3) gives (5 - 1) * 2 + 3 = 11.
 */
fun scaleOffset(value: Float, origin: Float, scale: Float, offset: Float): Float = (value - origin) * scale + offset

fun joinStrClass(a: String?, cls: Class<*>?): String = a + cls

fun joinStrClassStr(a: String?, cls: Class<*>?, b: String?): String = a + cls + b

fun joinStrObject(a: String?, o: Any?): String = a + o

@JvmStatic fun concatStrTwo(a: String?, b: String?): String = a + b

@JvmStatic fun concatStrThree(a: String?, b: String?, c: String?): String = a + b + c

@JvmStatic fun joinFour(a: String?, b: String?, c: String?, d: String?): String = a + b + c + d

@JvmStatic fun joinFive(a: String?, b: String?, c: String?, d: String?, e: String?): String = a + b + c + d + e

/**
 * Like the other append helpers below, this returns the builder's whole content, not just the
 * appended part.
 */
fun appendIntChar(builder: StringBuilder, i: Int, c: Char): String {
    builder.append(i)
    builder.append(c)
    return builder.toString()
}

fun appendIntStr(builder: StringBuilder, i: Int, s: String?): String {
    builder.append(i)
    builder.append(s)
    return builder.toString()
}

fun appendLongStr(builder: StringBuilder, l: Long, s: String?): String {
    builder.append(l)
    builder.append(s)
    return builder.toString()
}

fun appendObjectStr(builder: StringBuilder, o: Any?, s: String?): String {
    builder.append(o)
    builder.append(s)
    return builder.toString()
}

@JvmStatic fun appendStrCharChar(builder: StringBuilder, s: String?, c: Char, c1: Char): String {
    builder.append(s)
    builder.append(c)
    builder.append(c1)
    return builder.toString()
}
}
