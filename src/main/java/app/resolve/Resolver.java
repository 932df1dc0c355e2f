package app.resolve;

import i4.l_2;

import java.util.List;

/**
 * List is raw and its element type is not declared, so callers must cast each item.
 */
public interface Resolver {
   List listSources(ChannelSourceRef target);

   j2.e_2 resolve(ChannelSourceRef target, l_2 context);
}
