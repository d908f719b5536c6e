package formatting

/** [bytes] in the largest unit of 1024 that keeps the figure at 1 or more, e.g. "1.5 GB". */
fun formatByteSize(bytes: Long): String = BytesUtils.format(bytes)
