package account

import accountdata.AccountLocalDataSource
import accountdata.AccountRemoteDataSource

/** The member's account data: what the device keeps and what the service holds. */
class AccountRepository(
    val localDataSource: AccountLocalDataSource,
    val remoteDataSource: AccountRemoteDataSource
)
