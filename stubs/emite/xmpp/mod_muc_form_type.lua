-- Part of the XMPP server stand-in set up on Debian's prosody (module for the chat's room form).
-- Formulaire de configuration de salon sans champ FORM_TYPE (celui que soumet le client du
-- chat) : le champ muc#roomconfig est ajouté avant le traitement du salon.
local st = require "util.stanza";

module:hook("iq-set/bare/http://jabber.org/protocol/muc#owner:query", function (event)
	local form = event.stanza.tags[1]:get_child("x", "jabber:x:data");
	if not form or form.attr.type ~= "submit" or form.tags[1] == nil then return; end
	for field in form:childtags("field") do
		if field.attr.var == "FORM_TYPE" then return; end
	end
	form:add_direct_child(st.stanza("field", { var = "FORM_TYPE" })
		:text_tag("value", "http://jabber.org/protocol/muc#roomconfig"));
end, 10);
