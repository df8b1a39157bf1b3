/*
 * Part of the local server that stands in for the app's web servers (see LocalServer): one kind
 * of answer, named in the route table's HANDLER column and registered in Handlers.
 */
package localserver;

public interface Handler {
	Answer handle(Request request, Route route) throws Exception;
}
