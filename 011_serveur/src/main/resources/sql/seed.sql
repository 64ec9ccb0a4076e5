-- Mot de passe des comptes du chat : celui de l'annuaire, que le serveur de chat remet au client
-- et que le serveur XMPP vérifie ; donné ici aux personnes de démonstration qui n'en ont pas.
UPDATE personne SET mot_passe = md5('ent-' || login) WHERE mot_passe IS NULL;
