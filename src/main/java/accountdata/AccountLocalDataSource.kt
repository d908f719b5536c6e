package accountdata

/** The account data kept on the device. */
class AccountLocalDataSource
