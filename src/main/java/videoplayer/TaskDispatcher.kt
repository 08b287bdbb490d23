package videoplayer

import kotlin.Result
import kotlin.coroutines.CoroutineContext
import kotlin.time.InstantKt

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.debug.internal.DebugProbesImpl

import v1.i_2
import v1.k_2

import z.g

// A group of small callbacks; caseId selects which one runs.
class TaskDispatcher(private val caseId: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        return when (caseId) {
            // Cases 0 to 2 are the reply callbacks passed with player events; the result is only
            // cast, so null passes and any non-Result throws.
            0 -> {
                obj as Result<*>?
                Unit
            }
            1 -> {
                obj as Result<*>?
                Unit
            }
            2 -> {
                obj as Result<*>?
                Unit
            }
            3 -> InstantKt.b(obj as Char?)
            4 -> InstantKt.e(obj as Char?)
            5 -> InstantKt.c(obj as Char?)
            6 -> InstantKt.a(obj as Char?)
            7 -> InstantKt.f(obj as Char?)
            8 -> InstantKt.d(obj as Char?)
            9 -> (null as CoroutineDispatcher.Key?)!!.a(obj as CoroutineContext.Element?)
            10 -> (null as ExecutorCoroutineDispatcher.Key?)!!.a(obj as CoroutineContext.Element?)
            11 -> DebugProbesImpl.b(obj as DebugProbesImpl.CoroutineOwner<*>?)
            else -> {
                val entry = obj as k_2
                val h = i_2.h
                g.a(entry.a)
            }
        }
    }

}
