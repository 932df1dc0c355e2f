/*
 * Declares listing the sources of a ChannelSourceRef and resolving it with a Function1.
 */
package app.resolve;

import kotlin.jvm.functions.Function1;

import java.util.List;

public interface Resolver {
   List listSources(ChannelSourceRef target);

   j2.e_2 resolve(ChannelSourceRef target, Function1 context);
}
