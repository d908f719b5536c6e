package accountdomain

/**
 * The account screen's use case, handed over as the repository it works on (the graph's member
 * session repository); kind tells which of the merged use cases it stands for.
 */
class AccountUseCase(val repository: Any?, val kind: Int)
