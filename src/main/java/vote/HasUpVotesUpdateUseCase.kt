package vote

import dralelix.DraleLixManager

/** Follows the member's up votes through the vote manager. */
class HasUpVotesUpdateUseCase(val draleLixManager: DraleLixManager)
