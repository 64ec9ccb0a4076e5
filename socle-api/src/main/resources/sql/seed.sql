-- Données minimales : deux porteurs, une académie, deux établissements, une personne de chaque profil
INSERT INTO porteur VALUES ('P1', 'Porteur 1'), ('P2', 'Porteur 2');
INSERT INTO academie VALUES (1, 'Académie de Valnorex');
INSERT INTO commune VALUES (1, 'Valnorex', 1), (2, 'Saint-Aubin', 1);
INSERT INTO etablissement (id, uai, nom_courant, type_structure, academie_id, code_porteur, commune_id, code_postal, telephone, email) VALUES
  (1, '0000001A', 'Collège Jean Moulin', 'CLG', 1, 'P1', 1, '75001', '01 00 00 00 01', 'ce.0000001A@exemple.org'),
  (2, '0000002B', 'Lycée Victor Hugo', 'LYC', 1, 'P2', 2, '75002', '01 00 00 00 02', 'ce.0000002B@exemple.org');
INSERT INTO personne (id, login, nom_usage, prenom, email, code_porteur, titre, telephone_professionnel, telephone_portable,
  ville_personnelle, code_postal_personnelle, etablissement_rattachement_id, visible_eleve, visible_enseignant, visible_parent) VALUES
  (10, 'eleve', 'Martin', 'Léa', 'lea.martin@exemple.org', 'P1', NULL, NULL, NULL, 'Valnorex', '75001', 1, 0, 0, 0),
  (11, 'parent', 'Martin', 'Paul', 'paul.martin@exemple.org', 'P1', 'M.', NULL, '06 00 00 00 11', 'Valnorex', '75001', NULL, 0, 1, 0),
  (12, 'enseignant', 'Durand', 'Claire', 'claire.durand@exemple.org', 'P1', 'Mme', '01 00 00 00 12', NULL, NULL, NULL, 1, 0, 0, 0),
  (13, 'personnel', 'Bernard', 'Marc', 'marc.bernard@exemple.org', 'P1', 'M.', '01 00 00 00 13', NULL, NULL, NULL, 1, 0, 0, 0),
  (14, 'invite', 'Petit', 'Julie', 'julie.petit@exemple.org', 'P1', 'Mme', NULL, NULL, NULL, NULL, NULL, 0, 0, 0),
  (15, 'admin', 'Admin', 'Alain', 'alain.admin@exemple.org', 'P1', 'M.', NULL, NULL, NULL, NULL, 1, 0, 0, 0),
  (16, 'enseignant2', 'Moreau', 'Hugo', 'hugo.moreau@exemple.org', 'P2', 'M.', NULL, NULL, NULL, NULL, 2, 0, 0, 0);
INSERT INTO rel_personne_profil VALUES
  (10, 1, 'ELEVE'), (11, 1, 'PERSONNE_REL_ELEVE'), (12, 1, 'ENSEIGNANT'), (13, 1, 'PERSONNEL_NON_ENSEIGNANT'),
  (14, 1, 'INVITE'), (15, 1, 'UTILISATEUR_ADMINISTRATEUR'), (16, 2, 'ENSEIGNANT');
INSERT INTO fonction VALUES (1, 'ENS', 'Enseignement'), (2, 'DIR', 'Direction'), (3, 'EDU', 'Éducation'),
  (4, 'DOC', 'Documentation'), (5, 'ORI', 'Orientation');
INSERT INTO filiere VALUES (1, 'Enseignement général', 1), (2, 'Enseignement général', 2);
INSERT INTO mef VALUES (1, '10010012110', '6EME', 1), (2, '20010018110', '2NDE', 2);
INSERT INTO discipline VALUES (1, 'MATHS', 'Mathématiques', 1), (2, 'FRANC', 'Français', 1), (3, 'MATHS', 'Mathématiques', 2);
INSERT INTO rel_personne_fonction VALUES (12, 1, 1, 1), (13, 1, 2, NULL), (16, 2, 1, 3);
-- 1 : classe 6A, 2 : groupe Maths 6A, 3 : personnels de direction, 4 : classe 2NDE1 du lycée
INSERT INTO groupe_scolarite (id, type, titre, description, etablissement_id, filiere_id, mef_id, discipline_id, fonction_id, classe_id) VALUES
  (1, 'CLASSE', '6A', 'Classe de 6e A', 1, 1, 1, NULL, NULL, NULL),
  (2, 'GROUPE', '6A MATHS', 'Mathématiques 6e A', 1, 1, 1, 1, NULL, 1),
  (3, 'FONCTION', 'DIRECTION', 'Personnels de direction', 1, NULL, NULL, NULL, 2, NULL),
  (4, 'CLASSE', '2NDE1', 'Classe de seconde 1', 2, 2, 2, NULL, NULL, NULL);
INSERT INTO rel_groupe_personne VALUES (1, 10), (1, 12), (2, 10), (2, 12), (3, 13), (4, 16);
INSERT INTO lien_personne_eleve VALUES (11, 10, 'PERE', 1, 1, TRUE, 'ACT-0010-0011', TRUE);
-- identifiants distincts de ceux des groupes de scolarité : 101 groupe local du collège, 102 son sous-groupe, 103 groupe étendu
INSERT INTO groupe_admin VALUES (101, 'Équipe pédagogique', 'Équipe du collège', NULL, 1, TRUE),
  (102, 'Professeurs de 6e', NULL, 101, 1, TRUE), (103, 'Réseau des établissements', NULL, NULL, 1, FALSE);
INSERT INTO rel_groupe_admin_scolarite VALUES (101, 1, FALSE), (103, 4, TRUE);
INSERT INTO rel_groupe_admin_personne VALUES (101, 12), (101, 13), (102, 12);
INSERT INTO liste_diffusion VALUES (1, 'Famille Martin', 12, 'P1');
INSERT INTO rel_liste_diffusion_personne VALUES (1, 10), (1, 11);
INSERT INTO service VALUES (18, 'Réservation de matériel', 'ressources'), (21, 'Chat', 'chat'), (28, 'Carnet d''adresses', 'webcarnetadresses'),
  (37, 'Statistiques', 'statistiques'), (41, 'Webconférence', 'webconf'), (42, 'FTP', 'webftp'), (47, 'Message d''accueil', 'msgaccueil'),
  (49, 'Notes et absences', 'viescolaire'), (52, 'Outils région', 'outilsregion'), (3, 'Signets', 'signets'),
  (60, 'Annuaire', 'annuairepb'), (61, 'Assistance', 'incident'), (62, 'Mon compte', 'moncompte'), (63, 'Recherche', 'recherche'),
  (64, 'Services externes', 'servicesext'), (65, 'Médiathèque', 'webboticely');
INSERT INTO service_etablissement SELECT s.id, e.id, TRUE FROM service s, etablissement e;
-- accès de tous les profils ; gestion par les personnels ; la webconférence est fermée aux élèves et aux parents
INSERT INTO acces_gestion_service SELECT e.id, s.id, s.id <> 41, TRUE, TRUE, s.id <> 41, TRUE, FALSE, FALSE, TRUE, FALSE, FALSE,
  FALSE, FALSE FROM service s, etablissement e WHERE s.id <> 18;
INSERT INTO acces_gestion_service (etablissement_id, service_id, enseignant_acces, personnel_acces, personnel_gestion,
  enseignant_validateur, personnel_validateur) VALUES (1, 18, TRUE, TRUE, TRUE, TRUE, TRUE), (2, 18, TRUE, TRUE, TRUE, TRUE, TRUE);
INSERT INTO gestionnaire_service VALUES (13, 1, 'web-gestion-ressources');
INSERT INTO info_reservation_materiel VALUES (1, '08:00', '18:00', TRUE, '12:00', '13:30'), (2, '08:00', '18:00', TRUE, NULL, NULL);
-- annuaire : élèves et parents voient les enseignants et les personnels, les élèves leurs camarades,
-- les enseignants les élèves et les parents, les invités les enseignants
INSERT INTO annuaire_droit_consultation SELECT e.id, d.source, d.cible, TRUE FROM etablissement e, (VALUES
  ('ELEVE', 'ELEVE'), ('ELEVE', 'ENSEIGNANT'), ('ELEVE', 'PERSONNEL_NON_ENSEIGNANT'),
  ('PERSONNE_REL_ELEVE', 'ENSEIGNANT'), ('PERSONNE_REL_ELEVE', 'PERSONNEL_NON_ENSEIGNANT'),
  ('ENSEIGNANT', 'ELEVE'), ('ENSEIGNANT', 'PERSONNE_REL_ELEVE'), ('PERSONNEL_NON_ENSEIGNANT', 'ELEVE'),
  ('INVITE', 'ENSEIGNANT')) AS d(source, cible);
