package ordering

/** Orders the plans on offer on the premium screen ([kind] is the order it applies). */
class PlanSorter(val kind: Int)
