package origin

/** The screen a premium banner tap comes from, under its analytics name. */
interface Origin {
    val analyticsName: String
}
