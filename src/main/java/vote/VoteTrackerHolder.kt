/*
 * Holds a DraleLixManager given at construction and declares no members.
 */
package vote

import dralelix.DraleLixManager

class VoteTrackerHolder(private val draleLixManager: DraleLixManager) {
}
