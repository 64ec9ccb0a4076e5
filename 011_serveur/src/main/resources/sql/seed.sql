-- Mot de passe des comptes du chat : celui de l'annuaire, que le serveur de chat remet au client
-- et que le serveur XMPP vérifie ; donné ici aux personnes de démonstration qui n'en ont pas.
UPDATE personne SET mot_passe = md5('ent-' || login) WHERE mot_passe IS NULL;
-- Personne sans profil dans un établissement : le chat ne lui est pas ouvert (vue "service inaccessible").
INSERT INTO personne (id, login, nom_usage, prenom, email, code_porteur, mot_passe) VALUES
  (10000, 'sans.chat', 'Sansprofil', 'Simon', 'simon.sansprofil@exemple.org', 'P1', md5('ent-sans.chat'));

-- Trois enseignants du collège pour les salons du chat (recherche, invitation, départ, renvoi) ; la
-- première a une liste de diffusion avec les deux autres.
INSERT INTO personne (id, login, nom_usage, prenom, email, code_porteur, etablissement_rattachement_id, mot_passe, date_naissance) VALUES
  (10500, 'salon.aline', 'Salonnier', 'Aline', 'aline.salonnier@exemple.org', 'P1', 1, md5('ent-salon.aline'), DATE '1980-03-17'),
  (10501, 'salon.bruno', 'Salonnier', 'Bruno', 'bruno.salonnier@exemple.org', 'P1', 1, md5('ent-salon.bruno'), DATE '1976-06-02'),
  (10502, 'salon.cecile', 'Salonnier', 'Cécile', 'cecile.salonnier@exemple.org', 'P1', 1, md5('ent-salon.cecile'), DATE '1989-10-25');
INSERT INTO rel_personne_profil VALUES (10500, 1, 'ENSEIGNANT'), (10501, 1, 'ENSEIGNANT'), (10502, 1, 'ENSEIGNANT');
INSERT INTO liste_diffusion VALUES (10500, 'Collègues salons', 10500, 'P1');
INSERT INTO rel_liste_diffusion_personne VALUES (10500, 10501), (10500, 10502);
-- Aline et Bruno ont la fonction Enseignement (critère Fonction de la recherche), Cécile la Documentation
INSERT INTO rel_personne_fonction VALUES (10500, 1, 1, 2), (10501, 1, 1, NULL), (10502, 1, 4, NULL);
