package managers

/**
 * One advice entry of assets/advice_for_family.json, read by Gson; week is the key it is shown for.
 */
data class AdviceData(val week: Int, val title: String, val content: String)
