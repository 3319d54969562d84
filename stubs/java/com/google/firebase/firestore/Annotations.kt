// Stand-ins for Cloud Firestore's mapping annotations, written for this app; FirebaseFirestore.kt honours them.
package com.google.firebase.firestore

/** The property is not stored. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FIELD)
annotation class Exclude

/** Stored fields the class lacks are skipped on reading. */
@Target(AnnotationTarget.CLASS)
annotation class IgnoreExtraProperties

/** The field is not stored and reads back as the id of the document. */
@Target(AnnotationTarget.FIELD)
annotation class DocumentId
