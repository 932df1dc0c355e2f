/*
 * Builds a Report for a request or a response from a name and list.
 */
package events.bridge;

import java.util.List;

public interface ReportBuilder {
   Report createRequest(String name, List items);

   Report createResponse(String name, List items);
}
