/*
 * Holds one ShowRepositoryDataSource, set at construction and exposed read-only.
 */
package upcomingevents

import app.datasource.ShowRepositoryDataSource

class ShowRepositoryHolder(val showRepositoryDataSource: ShowRepositoryDataSource)
