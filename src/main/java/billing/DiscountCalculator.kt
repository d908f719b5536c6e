package billing

/** The account module's discount calculator; the graph builds it without inputs and hands it to the discount banner manager. */
class DiscountCalculator
