-- Mot de passe des comptes du chat : celui de l'annuaire, que le serveur de chat remet au client
-- et que le serveur XMPP vérifie ; donné ici aux personnes de démonstration qui n'en ont pas.
UPDATE personne SET mot_passe = md5('ent-' || login) WHERE mot_passe IS NULL;
-- Personne sans profil dans un établissement : le chat ne lui est pas ouvert (vue "service inaccessible").
INSERT INTO personne (id, login, nom_usage, prenom, email, code_porteur, mot_passe) VALUES
  (10000, 'sans.chat', 'Sansprofil', 'Simon', 'simon.sansprofil@exemple.org', 'P1', md5('ent-sans.chat'));
