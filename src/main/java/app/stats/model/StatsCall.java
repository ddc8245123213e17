package app.stats.model;

/**
 * The call a CallResult answers.
 */
public interface StatsCall {
}
