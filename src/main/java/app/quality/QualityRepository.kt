package app.quality

import app.network.quality.NetworkQualityRepository

/**
 * The quality settings source that the settings screens hold: the stream qualities and the
 * member's preferred quality per network type.
 */
class QualityRepository(val repository: NetworkQualityRepository)
