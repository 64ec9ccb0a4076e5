-- Stand-in: the portal's directory search component of the XMPP server (prosody module).
-- Recherche d'utilisateurs (XEP-0055, jabber:iq:search) dans l'annuaire de l'ENT (PostgreSQL),
-- pour le client du chat. Les champs reçus (nick, codePorteur, role, typeRecherche, etabId,
-- grpType, profilId, fonctionId, niveauId, dossierId) sont les paramètres :nom de la requête SQL
-- choisie par typeRecherche (option ent_recherche_sql) ; :moi est l'id de qui cherche, :nick un
-- motif ILIKE, un champ absent vaut ''. Chaque ligne (id, prénom, nom) devient un item id@domaine.
local st = require "util.stanza";
local sql = require "util.sql";
local jid_split = require "util.jid".split;

local xmlns = "jabber:iq:search";
local engine = sql:create_engine(module:get_option("ent_sql"));
local requetes = module:get_option("ent_recherche_sql", {});
local domaine = module:get_option_string("ent_domaine", "localhost");
local noms = { moi = true, nick = true, codePorteur = true, role = true, typeRecherche = true, etabId = true,
	grpType = true, profilId = true, fonctionId = true, niveauId = true, dossierId = true };

module:add_feature(xmlns);

module:hook("iq-get/host/jabber:iq:search:query", function (event)
	event.origin.send(st.reply(event.stanza):query(xmlns)
		:text_tag("instructions", "Recherche de contacts dans l'annuaire ou le carnet d'adresses."):tag("nick"));
	return true;
end);

module:hook("iq-set/host/jabber:iq:search:query", function (event)
	local stanza = event.stanza;
	local champs = { moi = (jid_split(stanza.attr.from)) };
	for champ in stanza.tags[1]:childtags() do
		champs[champ.name] = champ:get_text();
	end
	local requete = requetes[champs.typeRecherche or "annuaire"];
	if not requete then
		event.origin.send(st.error_reply(stanza, "modify", "bad-request", "typeRecherche inconnu"));
		return true;
	end
	local args = {};
	local texte = requete:gsub(":(%a+)", function (nom)
		if not noms[nom] then return nil; end
		local valeur = champs[nom] or "";
		args[#args + 1] = nom == "nick" and "%" .. valeur .. "%" or valeur;
		return "?";
	end);
	local ok, lignes = engine:transaction(function ()
		local resultat = {};
		for ligne in engine:select(texte, table.unpack(args)) do
			resultat[#resultat + 1] = ligne;
		end
		return resultat;
	end);
	if not ok then
		event.origin.send(st.error_reply(stanza, "wait", "internal-server-error"));
		return true;
	end
	local reponse = st.reply(stanza):query(xmlns);
	for _, ligne in ipairs(lignes) do
		reponse:tag("item", { jid = tostring(ligne[1]) .. "@" .. domaine })
			:text_tag("first", ligne[2] and tostring(ligne[2]) or "")
			:text_tag("last", ligne[3] and tostring(ligne[3]) or "")
			:text_tag("nick", tostring(ligne[1])):up();
	end
	event.origin.send(reponse);
	return true;
end);
