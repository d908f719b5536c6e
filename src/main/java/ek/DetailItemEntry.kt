package ek

/**
 * An offline content entry shown on the detail screen.
 */
interface DetailItemEntry
