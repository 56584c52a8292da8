// Stand-in for CoroutinesRoom of androidx.room:room-ktx, which no registry here serves beside room-runtime 2.3.0:
// the suspend entry point of the DAO classes. It runs a DAO's Callable on Room's query or transaction executor,
// or at once when the calling thread is already inside a transaction.
package androidx.room

import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.Callable

class CoroutinesRoom private constructor() {
    companion object {
        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R {
            if (db.isOpen && db.inTransaction()) return callable.call()
            val executor = if (inTransaction) db.transactionExecutor else db.queryExecutor
            return withContext(executor.asCoroutineDispatcher()) { callable.call() }
        }
    }
}
