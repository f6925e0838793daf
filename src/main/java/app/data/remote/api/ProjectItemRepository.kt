/*
 * Holds the ApiService it is given, exposed as a read-only property.
 */
package app.data.remote.api

class ProjectItemRepository(val apiService: ApiService)
