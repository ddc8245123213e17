package app.base

/** The status bar a screen wants: LightMode shows dark status bar icons over a light screen. */
enum class ThemeMode {
    LightMode
}
