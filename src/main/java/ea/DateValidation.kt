package ea

/** Date validator that appModule hands to the repository it builds; nothing calls it yet. */
class DateValidation
