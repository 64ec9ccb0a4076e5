#!/usr/bin/env bash
# Stand-in set-up: starts the chat's XMPP server (Debian's prosody) with this folder's configuration.
# Lance le serveur XMPP du chat (prosody, boucle locale) avec la configuration de ce dossier.
# Comptes et recherche lus dans la base de l'ENT ($ENT_DB, défaut ent, sur 127.0.0.1:5432).
# Données : $ENT_XMPP_DATA (défaut : target/prosody à côté de ce dossier).
set -e
here="$(cd "$(dirname "$0")" && pwd)"
command -v prosody >/dev/null && [ -e /usr/share/lua/5.4/DBI.lua ] || apt-get install -y -q prosody lua-dbi-postgresql
export ENT_XMPP_DATA="${ENT_XMPP_DATA:-$here/../target/prosody}" ENT_XMPP_PLUGINS="$here"
mkdir -p "$ENT_XMPP_DATA"
exec prosody --config "$here/prosody.cfg.lua" -F
