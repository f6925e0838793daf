/*
 * Keeps the API service it is given as a public property.
 */
package app.auth

import app.data.remote.api.ApiService

class AuthRepository(val apiService: ApiService)
