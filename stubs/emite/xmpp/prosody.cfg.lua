-- Stand-in set-up: the chat's XMPP server, Debian's prosody with this folder's modules.
-- Serveur XMPP du chat, sur la boucle locale (paquet Debian prosody) : BOSH pour le navigateur,
-- carnets de contacts et abonnements, salons à mot de passe (MUC).
-- Lancement : stubs/emite/xmpp/start.sh (données dans ENT_XMPP_DATA, sinon ./data ; base ENT_DB).
-- Réglages du client (configuration du serveur de chat) :
--   HOST=localhost  TYPE_CONNEXION=http://127.0.0.1:5280/http-bind  NOM_RESSOURCE=chat
--   SERVICE_ROOM=conference.localhost  SERVICE_SEARCH=search.localhost  ROOM_MAX_USER=20

run_as_root = true
data_path = ENV_ENT_XMPP_DATA or "data"
pidfile = (ENV_ENT_XMPP_DATA or "data") .. "/prosody.pid"
plugin_paths = { ENV_ENT_XMPP_PLUGINS or "." }
log = { info = "*console" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
http_interfaces = { "127.0.0.1" }
http_ports = { 5280 }
https_ports = { }

-- Le navigateur parle en HTTP simple sur la boucle locale (BOSH ouvert aux autres origines).
consider_bosh_secure = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
-- Comptes : les personnes de l'annuaire de l'ENT (mod_auth_ent, paquet lua-dbi-postgresql).
-- Requêtes SQL à garder alignées sur le schéma de l'annuaire du socle.
authentication = "ent"
ent_sql = { driver = "PostgreSQL", database = ENV_ENT_DB or "ent", host = "127.0.0.1", port = 5432, username = "postgres" }
ent_sql_mot_passe = "SELECT mot_passe FROM personne WHERE id = CAST(? AS BIGINT)"

modules_enabled = { "roster", "saslauth", "disco", "bosh", "ping" }
modules_disabled = { "s2s" }

VirtualHost "localhost"

Component "conference.localhost" "muc"
	modules_enabled = { "muc_form_type" }
	muc_room_default_persistent = false
	-- salons non anonymes : l'invitation porte l'adresse réelle de qui invite
	muc_room_default_public_jids = true

-- Recherche de contacts (SERVICE_SEARCH) dans l'annuaire de l'ENT : paquet Debian lua-dbi-postgresql.
Component "search.localhost" "ent_search"
	ent_domaine = "localhost"
	-- annuaire : personnes du porteur (nom, établissement, profil, fonction, filière, type de groupe) ; carnet : celles des listes de qui cherche
	ent_recherche_sql = {
		annuaire = "SELECT p.id, p.prenom, p.nom_usage FROM personne p WHERE (p.nom_usage || ' ' || p.prenom) ILIKE :nick"
			.. " AND p.id <> CAST(:moi AS BIGINT) AND (:codePorteur = '' OR p.code_porteur = :codePorteur)"
			.. " AND EXISTS (SELECT 1 FROM rel_personne_profil r WHERE r.personne_id = p.id"
			.. " AND (:etabId = '' OR r.etablissement_id = CAST(NULLIF(:etabId, '') AS BIGINT))"
			.. " AND (:profilId IN ('', 'TOUS') OR r.profil = :profilId))"
			.. " AND (:fonctionId = '' OR EXISTS (SELECT 1 FROM rel_personne_fonction f WHERE f.personne_id = p.id"
			.. " AND f.fonction_id = CAST(NULLIF(:fonctionId, '') AS BIGINT)))"
			.. " AND (:niveauId = '' OR EXISTS (SELECT 1 FROM rel_groupe_personne gp JOIN groupe_scolarite g ON g.id = gp.groupe_id"
			.. " WHERE gp.personne_id = p.id AND g.filiere_id = CAST(NULLIF(:niveauId, '') AS BIGINT)))"
			.. " AND (:grpType <> 'GROUPE_SCOLARITE' OR EXISTS (SELECT 1 FROM rel_groupe_personne gp WHERE gp.personne_id = p.id))"
			.. " AND (:grpType <> 'GROUPE_ENT' OR EXISTS (SELECT 1 FROM rel_groupe_admin_personne ga WHERE ga.personne_id = p.id))"
			.. " ORDER BY p.nom_usage, p.prenom";
		carnet = "SELECT DISTINCT p.id, p.prenom, p.nom_usage FROM personne p"
			.. " JOIN rel_liste_diffusion_personne r ON r.personne_id = p.id"
			.. " JOIN liste_diffusion l ON l.id = r.liste_id AND l.createur_id = CAST(:moi AS BIGINT)"
			.. " WHERE (:dossierId = '' OR l.id = CAST(NULLIF(:dossierId, '') AS BIGINT))"
			.. " AND (p.nom_usage || ' ' || p.prenom) ILIKE :nick ORDER BY p.nom_usage, p.prenom";
	}
