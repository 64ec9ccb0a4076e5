-- Stand-in: the portal's XMPP account backend (prosody auth module).
-- Comptes XMPP du chat = personnes de l'annuaire de l'ENT (PostgreSQL) : le nom d'utilisateur est
-- l'id de la personne, le mot de passe celui que l'annuaire garde (celui que le serveur de chat
-- remet au client). Lecture seule : pas de création ni de changement de mot de passe ici.
local new_sasl = require "util.sasl".new;
local sql = require "util.sql";

local engine = sql:create_engine(module:get_option("ent_sql"));
local requete = module:get_option_string("ent_sql_mot_passe");
local provider = {};

local function mot_passe(username)
	if not (username or ""):match("^%d+$") then return nil; end
	local ok, valeur = engine:transaction(function ()
		for ligne in engine:select(requete, username) do
			return ligne[1];
		end
	end);
	return ok and valeur or nil;
end

function provider.test_password(username, password)
	local attendu = mot_passe(username);
	return attendu ~= nil and attendu == password;
end

function provider.get_password(username)
	return mot_passe(username);
end

function provider.user_exists(username)
	return mot_passe(username) ~= nil;
end

function provider.users()
	return function () return nil; end;
end

function provider.set_password()
	return nil, "Mot de passe géré par l'annuaire de l'ENT";
end

provider.create_user = provider.set_password;
provider.delete_user = provider.set_password;

function provider.get_sasl_handler()
	return new_sasl(module.host, {
		plain_test = function (_, username, password)
			return provider.test_password(username, password), true;
		end
	});
end

module:provides("auth", provider);
