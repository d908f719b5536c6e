package com.obrezo.usecases.image

/** No stored items match an image priming request, so there is nothing to cache; running again does not help. */
class NoCorrespondingDataException(message: String) : Exception(message)
