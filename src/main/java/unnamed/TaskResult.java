/*
 * Outcome a LoginTask records from its request callback.
 */
package unnamed;

enum TaskResult {
	SUCCESS, FAIL, ERROR;
}
