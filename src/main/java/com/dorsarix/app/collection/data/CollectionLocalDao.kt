package com.dorsarix.app.collection.data

/**
 * Interface de sincronización de documentos desde el servidor.
 */
interface CollectionLocalDao {
    /**
     * Reemplaza los documentos locales por los recibidos.
     */
    suspend fun replaceDocuments(documents: List<CollectionDocumentEntity>) {
        // Por defecto no hace nada
    }
}
