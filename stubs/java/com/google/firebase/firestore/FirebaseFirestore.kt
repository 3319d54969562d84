// Stand-in for Cloud Firestore, written for this app: a small document store held in memory for the process.
// Objects are mapped to stored documents and back by Gson.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.UUID

class FirebaseFirestore private constructor() {
    private val collections = HashMap<String, LinkedHashMap<String, JsonObject>>()

    internal fun <R> docs(path: String, f: (MutableMap<String, JsonObject>) -> R) =
        synchronized(this) { f(collections.getOrPut(path) { LinkedHashMap() }) }

    fun collection(path: String) = CollectionReference(this, path)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

open class Query internal constructor(
    internal val store: FirebaseFirestore, internal val path: String, private val filters: List<(JsonObject) -> Boolean>
) {
    fun whereEqualTo(field: String, value: Any?) = Query(store, path, filters + { it.get(field) == mapper().toJsonTree(value) })

    fun whereGreaterThanOrEqualTo(field: String, value: Any) = Query(store, path, filters + {
        val e = it.get(field) as? JsonPrimitive
        when {
            e == null -> false
            value is Number && e.isNumber -> e.asDouble >= value.toDouble()
            value is String && e.isString -> e.asString >= value
            else -> false
        }
    })

    /**
     * Filters run on the calling thread and the task is already complete, unlike Firestore, whose
     * get completes later once the server or the cache answers.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(store.docs(path) { docs ->
        docs.filter { (_, d) -> filters.all { it(d) } }.map { (id, d) -> DocumentSnapshot(id, d) }
    }))
}

class CollectionReference internal constructor(store: FirebaseFirestore, path: String) : Query(store, path, emptyList()) {
    fun document(id: String) = DocumentReference(store, path, id)

    fun add(data: Any): Task<DocumentReference> {
        // Ids are random UUID strings, unlike Firestore's 20-character automatic ids.
        val ref = document(UUID.randomUUID().toString())
        ref.set(data)
        return Tasks.forResult(ref)
    }
}

class DocumentReference internal constructor(private val store: FirebaseFirestore, private val path: String, val id: String) {
    /**
     * The document is stored before the method returns and the task is already complete, unlike
     * Firestore, whose write task completes only once the server confirms it.
     */
    fun set(data: Any): Task<Void> {
        val doc = mapper().toJsonTree(data).asJsonObject
        store.docs(path) { it[id] = doc }
        return Tasks.forResult(null)
    }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(id, store.docs(path) { it[id] }))

    fun delete(): Task<Void> {
        store.docs(path) { it.remove(id) }
        return Tasks.forResult(null)
    }
}

class DocumentSnapshot internal constructor(val id: String, private val data: JsonObject?) {
    fun <T> toObject(type: Class<T>): T? = data?.let { mapper(id).fromJson(it, type) }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    fun <T> toObjects(type: Class<T>): List<T> = documents.map { it.toObject(type)!! }
}

// Skips fields marked @Exclude or @DocumentId and those whose getter is marked @Exclude;
// on reading, @DocumentId fields take the document's id.
private fun mapper(id: String? = null): Gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean {
        val getters = listOf("get" + f.name.replaceFirstChar { it.uppercase() }, f.name)
        return f.getAnnotation(Exclude::class.java) != null || f.getAnnotation(DocumentId::class.java) != null ||
            f.declaringClass.declaredMethods.any { it.name in getters && it.parameterCount == 0 && it.isAnnotationPresent(Exclude::class.java) }
    }

    override fun shouldSkipClass(c: Class<*>) = false
}).registerTypeAdapterFactory(object : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val ids = generateSequence<Class<*>>(type.rawType) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }.filter { it.isAnnotationPresent(DocumentId::class.java) }.toList()
        if (ids.isEmpty()) return null
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)
            override fun read(reader: JsonReader): T = delegate.read(reader).also { o ->
                if (o != null) ids.forEach { it.isAccessible = true; it.set(o, id) }
            }
        }
    }
}).create()
